// Stand-in for the AdMob mediation adapter class (play-services-ads is not served in a usable form): only named as the key of network extras.
package com.google.ads.mediation.admob

class AdMobAdapter
