/*
 * Tests FunctionFactory on a plain JVM. Java functions answer by name. A delayed call waits for
 * its name to be registered and then runs once. forEach visits a function registered under two
 * names only once.
 */
package org.milavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A plain JVM: the game's native library is not loaded here. */
public class FunctionFactoryTest {

  @Test
  public void javaFunctionAnswersBeforeTheNativeSide() {
    FunctionFactory factory = new FunctionFactory();
    factory.addFunction("greet", param -> "hello " + param);

    assertEquals("hello ann", factory.call("greet", "ann"));
    // No Java function: the call goes native, and that failure answers null.
    assertNull(factory.call("missing", "ann"));
  }

  @Test
  public void delayedCallRunsOnceWhenTheNameIsRegistered() {
    FunctionFactory factory = new FunctionFactory();
    List<Object> calls = new ArrayList<>();

    assertNull(factory.callDelay("later", "7"));
    factory.addFunction("later", param -> calls.add(param));
    // The second registration under "later" does not replay the held call, so "7" appears once.
    factory.addFunction("later", param -> calls.add(param));
    assertEquals("[7]", calls.toString());

    // Once the name is registered, callDelay runs at once and answers the function's result, here
    // List.add's true.
    assertEquals(true, factory.callDelay("later", "8"));
    assertEquals("[7, 8]", calls.toString());
  }

  @Test
  public void localCallsAndForEach() {
    Function<String,String> twice = param -> param + param;
    FunctionFactory.registerFunction("twice", twice);
    FunctionFactory.registerFunction("double", twice);

    assertEquals("abab", FunctionFactory.callLocal("twice", "ab"));
    // For an unknown name, callLocalString answers the text "null".
    assertEquals("null", FunctionFactory.callLocalString("none", "ab"));

    List<Function> seen = new ArrayList<>();
    FunctionFactory.forEach(seen::add);
    assertEquals(1, seen.stream().filter(function -> function == twice).count());
  }
}
