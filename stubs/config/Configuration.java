// Stand-in for the usage-analytics SDK's configuration (renamed in the shrunk main version): only
// the member its callers use.
package config;

public class Configuration {
    public String trackingId;
}
