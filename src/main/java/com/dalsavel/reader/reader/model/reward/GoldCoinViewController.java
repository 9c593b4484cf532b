package com.dalsavel.reader.reader.model.reward;

public interface GoldCoinViewController {
    interface GoldCoinViewClickListener {}
}
