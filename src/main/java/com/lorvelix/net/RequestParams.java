package com.lorvelix.net;

public class RequestParams {
}
