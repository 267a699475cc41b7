/*
 * Holds the graph that BootstrapApplication.onCreate sets; calling inject before that call fails
 * on the null graph.
 */
package com.dorvivex.lib;

import dagger.ObjectGraph;

/** Injects objects through the application's object graph. */
public final class Injector {
    private static ObjectGraph objectGraph;

    private Injector() {
    }

    static void init(ObjectGraph graph) {
        objectGraph = graph;
    }

    public static <T> T inject(T target) {
        return objectGraph.inject(target);
    }
}
