package com.km.speechsynthesizer.config;

public class Conventions {
}
