// Stand-in for a Glide 4 registry entry that maps one class to another, renamed in the shrunk main
// version: only the fields its caller (app/model/LoaderRegistry) reads.
package app.model;

public final class TypeMappingEntry {
    public final Class fromClass;
    public final Class toClass;

    public TypeMappingEntry(Class fromClass, Class toClass) {
        this.fromClass = fromClass;
        this.toClass = toClass;
    }
}
