package com.lorvelix.util;

public class AccessUtils {
}
