// Stand-in for the AdColony mediation adapter: the app names its class in an ad request.
package com.jirbo.adcolony;

public class AdColonyAdapter {
}
