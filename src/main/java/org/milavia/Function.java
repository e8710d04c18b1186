package org.milavia;

/**
 * A feature that the game calls by name through FunctionFactory.
 */
public interface Function<P,R> {

  R apply(P param);
}
