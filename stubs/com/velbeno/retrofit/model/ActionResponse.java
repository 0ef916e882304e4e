// Stand-in for the retrofit library's ActionResponse: the ActionResponse of com.allarex.retrofit.model.
package com.velbeno.retrofit.model;

public class ActionResponse extends com.allarex.retrofit.model.ActionResponse {
}
