package com.dalsavel.reader.reader.model;

public class NetworkClient {}
