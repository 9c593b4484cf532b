package com.dalsavel.reader.reader.model.entity;

public class PreloadChapterContentEntity {}
