package org.geometerplus.fbreader;

public class Paths {}
