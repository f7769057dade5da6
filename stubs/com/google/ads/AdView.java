// Stand-in for the Google AdMob SDK's ad view, which no registry here serves; only a field's type uses it.
package com.google.ads;

public class AdView {
}
