/*
 * Plain data holder for a response: a numeric code and message text.
 */
package com.valvano.matrix.model;

public class FeedbackResp {

    public int code;
    public String msg;

}
