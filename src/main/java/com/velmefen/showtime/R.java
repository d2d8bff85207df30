package com.velmefen.showtime;

public final class R {

    private R() {}
}
