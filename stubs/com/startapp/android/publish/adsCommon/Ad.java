// Stand-in for the StartApp SDK's Ad: ad services are not rebuilt here.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
