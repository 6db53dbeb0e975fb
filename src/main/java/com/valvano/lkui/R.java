package com.valvano.lkui;

public final class R {
  private R() {}
}
