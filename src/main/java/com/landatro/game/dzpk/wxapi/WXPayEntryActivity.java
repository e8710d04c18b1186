/*
 * Inherits everything from WXEntryActivity and adds nothing of its own.
 */
package com.landatro.game.dzpk.wxapi;

public class WXPayEntryActivity extends com.landatro.game.dzpk.wxapi.WXEntryActivity {

}
