// Stand-in for the usage-analytics SDK's sender type (renamed in the shrunk main version) that
// CompatUtils caches; its callers call no member on it.
package app.util;

public interface MessageSender {
}
