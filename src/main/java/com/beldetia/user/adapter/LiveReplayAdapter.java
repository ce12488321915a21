package com.beldetia.user.adapter;

public class LiveReplayAdapter {
}
