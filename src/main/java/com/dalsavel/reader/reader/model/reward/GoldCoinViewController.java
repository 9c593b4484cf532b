package com.dalsavel.reader.reader.model.reward;

/**
 * A view showing the timed reading-coin reward: its progress ring, rewards and theme.
 */
public interface GoldCoinViewController {
    interface GoldCoinViewClickListener {
        void onClick();
    }

    void seek(int percent);

    void visible();

    void invisible();

    void reward(String amount);

    void taskReward(String taskName, String taskDesc, String amount);

    /**
     * How many progress steps make one full ring.
     */
    int capacity();

    void clickAction(GoldCoinViewClickListener listener);

    void setVoiceVisibility(int visibility);

    void fitSystemView(boolean fullScreen, int top);

    void setTheme(int theme);

    void onNetworkChange(int networkType);
}
