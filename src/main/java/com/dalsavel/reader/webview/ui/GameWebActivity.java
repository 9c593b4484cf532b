/*
 * Full-screen web activity with no title bar and no back-slide gesture. It supplies
 * GameWebFragment, which inflates its own layout, turns off pull-to-refresh and finishes the host
 * when the close view bound by @OnClick is tapped.
 */
package com.dalsavel.reader.webview.ui;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.util.device.FullScreenUtils;
import com.dalsavel.reader.R;

public class GameWebActivity extends DefaultNewWebActivity {

    @Override
    protected void initSubStatusBar() {
        // Runs in place of the normal status-bar setup, so the page fills the entire screen.
        FullScreenUtils.enterFullScreen(getWindow(), this);
    }

    @Override
    protected WebActivityFragment createFragment() {
        return new GameWebFragment();
    }

    @Override
    protected boolean isSlidingPaneBackEnable() {
        return false;
    }

    public static class GameWebFragment extends WebActivityFragment {

        @Override
        protected boolean isFragmentTitleBarEnable() {
            return false;
        }

        @Override
        protected void initTitleBar() {
        }

        @Override
        protected View createSuccessView(@Nullable ViewGroup inflater) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.web_game_fragment, inflater, false);
            ButterKnife.bind(this, inflate);
            // Stores the swipe container in the inherited field, then turns refresh off, because
            // game pages must not reload on a pull gesture.
            swipeRefreshLayout = inflate.findViewById(R.id.swipe_container);
            setRefreshEnabled(false);
            return inflate;
        }

        /**
         * Finishes the activity directly. The null check covers clicks that arrive after the
         * fragment has been detached.
         */
        @OnClick(2131296944)
        void closeGame(View view) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

    }
}
