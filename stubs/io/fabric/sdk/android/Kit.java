// Stand-in for Fabric (crash reporting service): a service that Fabric.with sets up.
package io.fabric.sdk.android;

public abstract class Kit {
}
