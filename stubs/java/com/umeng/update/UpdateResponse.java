/*
 * Stand-in for the UMeng SDK (com.umeng.update.UpdateResponse). The app only names the type in
 * UmengUpdateListener; the stand-in never finds an update, so it passes null, as the real SDK does
 * when there is none.
 */
package com.umeng.update;

public class UpdateResponse {
}
