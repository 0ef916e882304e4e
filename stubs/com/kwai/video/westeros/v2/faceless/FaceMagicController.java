// SKELETON
package com.kwai.video.westeros.v2.faceless;

public class FaceMagicController {
}
