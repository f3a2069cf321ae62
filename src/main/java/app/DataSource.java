package app;

/**
 * Where a loaded image came from; the names match Picasso's LoadedFrom.
 */
public enum DataSource {
	MEMORY, DISK
}
