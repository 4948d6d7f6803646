// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.valid;

/** Validation group of a create. */
public interface AddGroup {
}
