// Stand-in for the retrofit helper library's ActionResponse: the data of a reply to an action with no payload.
package com.allarex.retrofit.model;

import java.io.Serializable;

public class ActionResponse implements Serializable {
}
