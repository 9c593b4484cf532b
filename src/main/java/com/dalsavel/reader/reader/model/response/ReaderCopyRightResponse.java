package com.dalsavel.reader.reader.model.response;

public class ReaderCopyRightResponse {}
