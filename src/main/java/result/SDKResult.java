package result;

/**
 * Base of the parsed server replies.
 */
public abstract class SDKResult {
}
