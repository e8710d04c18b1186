package org.milavia;

/**
 * Visits the registered functions, see FunctionFactory.forEach.
 */
public interface FunctionIterator {

  void next(Function function);
}
