// Stand-in for the usage-analytics SDK's log client type (renamed in the shrunk main version); its
// caller only casts it to LogClient.
package client;

public interface Client {
}
