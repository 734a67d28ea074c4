/*
 * Keeps an ordered list of entries and answers class lookups against it. find returns the decoder
 * of the first entry whose key accepts a class, and getRegisteredClasses lists the target classes
 * reachable from a source class. Both methods lock on the registry instance.
 */
package app.model;

import java.util.ArrayList;
import java.util.Iterator;

import app.core.Decoder;

import app.registry.RegistryEntry;

public  final   class LoaderRegistry
{
    public final ArrayList entries;

    public LoaderRegistry(int kind)
    {

        // Each value of kind leads to the same empty list.
        switch (kind) {

            default:
                this.entries = new ArrayList();
                break;

            case 1:
                this.entries = new ArrayList();
                break;

            case 2:
                this.entries = new ArrayList();
        }


    }

    public synchronized Decoder find(Class paramClass)
    {
        int size = this.entries.size();

        // Scans in list order, so when several keys accept paramClass the earliest-added entry
        // wins; no match returns null.
        for (int i = 0; ; ++i) {

            if (i >= size)
                break;

            RegistryEntry entry = (RegistryEntry) this.entries.get(i);

            if (!(entry.key.isAssignableFrom(paramClass)))
                continue;

            return (Decoder) entry.value;
        }

        return null;
    }

    public synchronized ArrayList getRegisteredClasses(Class paramClass1, Class paramClass2)
    {

            ArrayList localArrayList = new ArrayList();

            // If paramClass2 already accepts paramClass1, for example Integer against Number, the
            // result is just [Number] and entries is not read.
            if (paramClass2.isAssignableFrom(paramClass1)) {

                localArrayList.add(paramClass2);

                return localArrayList;
            }

            Iterator localIterator = this.entries.iterator();

        while (localIterator.hasNext()) {

            TypeMappingEntry localEntry = (TypeMappingEntry) localIterator.next();

            // Adds each toClass once, in list order, when its fromClass accepts paramClass1 and
            // paramClass2 accepts it.
            if (localEntry.fromClass.isAssignableFrom(paramClass1) && paramClass2.isAssignableFrom(localEntry.toClass) && !localArrayList.contains(localEntry.toClass))
                localArrayList.add(localEntry.toClass);
        }

        return localArrayList;
    }
}
