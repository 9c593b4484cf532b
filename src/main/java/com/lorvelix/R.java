package com.lorvelix;

public final class R {}
