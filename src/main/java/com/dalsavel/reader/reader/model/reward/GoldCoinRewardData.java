/*
 * Holds one book's timed coin reward state: the server's reward list and time, the rewards and
 * coins counted locally, and progress fields kept as strings. Setting the coin list also sets
 * rewardTimesRegulation to the list's size. That lets getCoin, reachRewardTime and valid all read
 * the same step counter, rewardTimes, against that list. Progress comes from parsing rd and trd as
 * integers, and any parse or division failure gives 0.
 */
package com.dalsavel.reader.reader.model.reward;

import android.text.TextUtils;

import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.Logger;

import java.util.List;

public class GoldCoinRewardData {
    /**
     * 服务端计算的奖励次数
     */
    int rewardTimesRegulation;
    /**
     * 服务端时间
     */
    String serverTime;
    /**
     * 服务端约束奖励阶梯
     */
    List<Integer> rewardCoinList;

    /**
     * 已获得的累计奖励
     */
    int rewardCoins;
    /**
     * 已获得的累计奖励次数
     */
    int rewardTimes;

    String bookId;
    String bookType;

    String rewardType;

    String status;

    /**
     * These are numeric strings from the server; getProcess parses rd and trd, and trd is the
     * divisor.
     */
    String cn;
    String rd;
    String trd;


    public GoldCoinRewardData setRewardTimesRegulation(int rewardTimesRegulation) {
        this.rewardTimesRegulation = rewardTimesRegulation;
        return this;
    }

    public GoldCoinRewardData setServerTime(String serverTime) {
        this.serverTime = serverTime;
        return this;
    }

    /**
     * The regulation is always replaced by the list size, or 0 for null, which overrides any
     * earlier setRewardTimesRegulation call; for example, list [5, 10, 20] gives 3.
     */
    public GoldCoinRewardData setRewardCoinList(List<Integer> rewardCoinList) {
        this.rewardCoinList = rewardCoinList;
        if (rewardCoinList != null) {
            setRewardTimesRegulation(rewardCoinList.size());
        } else {
            setRewardTimesRegulation(0);
        }
        return this;
    }

    public GoldCoinRewardData setRewardCoins(int rewardCoins) {
        this.rewardCoins = rewardCoins;
        return this;
    }

    public GoldCoinRewardData setRewardTimes(int rewardTimes) {
        this.rewardTimes = rewardTimes;
        return this;
    }

    public GoldCoinRewardData setBookId(String bookId) {
        this.bookId = bookId;
        return this;
    }

    public GoldCoinRewardData setBookType(String bookType) {
        this.bookType = bookType;
        return this;
    }

    public GoldCoinRewardData setRewardType(String rewardType) {
        this.rewardType = rewardType;
        return this;
    }

    public GoldCoinRewardData setCoinStatus(String status) {
        this.status = status;
        return this;
    }

    public String getCoinStatus() {
        return status;
    }

    /**
     * rewardTimes is the index of the next reward step: with list [5, 10, 20], rewardTimes 1 gives
     * 10, while rewardTimes 3 or a null list gives 0.
     */
    public int getCoin() {
        int coin;
        if (rewardCoinList != null && rewardCoinList.size() > rewardTimes) {
            coin = rewardCoinList.get(rewardTimes);
        } else {
            coin = 0;
        }
        return coin;
    }

    public void increaseRewardTimes() {
        rewardTimes++;
        if (MainApplication.isLogDebug) {
            Logger.debug(" 30s  30s到后调用 当前奖励次数增加 rewardTimes = " + rewardTimes);
        }
    }

    public void increaseRewardCoins(int coin) {
        rewardCoins += coin;
    }


    public boolean reachRewardTime() {
        boolean isCoinTimeMeet = false;
        if (MainApplication.isLogDebug) {
            Logger.debug(" 30s  30s到后调用 " +
                    "服务端返回奖励次数 rewardTimesRegulation = " +
                    rewardTimesRegulation + ", " +
                    "(rewardTimes >= rewardTimesRegulation) 累计的奖励次数 rewardTimes " + rewardTimes);
        }
        // A regulation of 0 (no list) never counts as reached; with regulation 3 this turns true
        // once rewardTimes is 3 or more.
        if (rewardTimesRegulation > 0 &&
                rewardTimes >= rewardTimesRegulation) {
            isCoinTimeMeet = true;
        }
        return isCoinTimeMeet;
    }

    public boolean meetRewardCoin() {
        boolean isCoinRewardRule = false;
        // Only the exact string "1" enables coin rewards; null or any other value returns false.
        if ("1".equals(rewardType)) {
            isCoinRewardRule = true;
        }
        return isCoinRewardRule;
    }

    public String getCn() {
        return cn;
    }

    public GoldCoinRewardData setCn(String cn) {
        this.cn = cn;
        return this;
    }

    public String getRd() {
        return rd;
    }

    public GoldCoinRewardData setRd(String rd) {
        this.rd = rd;
        return this;
    }

    public String getTrd() {
        return trd;
    }

    public GoldCoinRewardData setTrd(String trd) {
        this.trd = trd;
        return this;
    }

    @Override
    public String toString() {
        return "GoldCoinRewardData{" +
                "status='" + status + '\'' +
                ", cn='" + cn + '\'' +
                ", rd='" + rd + '\'' +
                ", trd='" + trd + '\'' +
                '}';
    }

    /**
     * Percentage of rd over trd, capped at 100: rd 10 and trd 40 give 25. A null or non-numeric
     * field, or a trd of 0, lands in the catch and gives 0.
     */
    public int getProcess() {
        int process = 100;
        try {
            int rd = Integer.parseInt(this.rd);
            int trd = Integer.parseInt(this.trd);
            int rdUser = rd;
            process = rdUser * 100 / trd;
            if (MainApplication.isLogDebug) {
                Logger.log(" 30s init progress " + process);
            }
            if (process > 100) {
                process = 100;
            }
        }catch (Exception e){
            process = 0;
        }
        return process;
    }

    public int getProcess(int rdTime) {
        int process = 100;
        try {
            int rd = Integer.parseInt(this.rd);
            int trd = Integer.parseInt(this.trd);
            // Half of rdTime is added to rd using integer division: rd 10, rdTime 21 and trd 40
            // give (10 + 10) * 100 / 40 = 50.
            int rdUser = rd + rdTime / 2;
            process = rdUser * 100 / trd;
            if (MainApplication.isLogDebug) {
                Logger.debug(" 30s  progress " + process);
            }
            if (process > 100) {
                process = 100;
            }
        }catch (Exception e){
            process = 0;
        }
        return process;
    }

    public boolean valid() {
        boolean isCoinTimeMeet = false;

        if (MainApplication.isLogDebug) {
            Logger.debug(" 30s  " +
                    "服务端次数 rewardTimesRegulation = " +
                    rewardTimesRegulation + ", " +
                    " " +
                    "(rewardTimes > 0 )" +
                    "累计次数 rewardTimes " + rewardTimes);
        }
        // True only when a server time was received and at least one reward step was counted
        // since; the controller checks this before caching state on stop.
        if (!TextUtils.isEmpty(serverTime) &&
                rewardTimes > 0) {
            isCoinTimeMeet = true;
        }
        return isCoinTimeMeet;
    }


}
