// Stand-in for a Glide 4 registry entry, renamed in the shrunk main version: only the fields its
// caller (app/model/LoaderRegistry) reads, the handled class and the value registered for it.
package app.registry;

public final class RegistryEntry {
    public final Class key;
    public final Object value;

    public RegistryEntry(Class key, Object value) {
        this.key = key;
        this.value = value;
    }
}
