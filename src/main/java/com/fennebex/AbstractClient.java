package com.fennebex;

import com.fennebex.services.core.FenneBex;

/**
 * Base client class holding the shared FenneBex instance.
 */
public class AbstractClient {

    /**
     * Shared with subclasses; stored as given, with no null check.
     */
    protected FenneBex fenneBex;

    public AbstractClient(FenneBex fenneBex) {
        this.fenneBex = fenneBex;
    }
}
