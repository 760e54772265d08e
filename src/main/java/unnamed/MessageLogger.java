package unnamed;

/**
 * Logger that SafeHandler can hold for the messages it dispatches.
 */
interface MessageLogger {
}
