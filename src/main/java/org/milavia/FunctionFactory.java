/*
 * Keeps one shared table from string names to Function objects and runs them by name. call uses
 * the registered function through callJava; for an unregistered name it passes the name and the
 * text form of params to native code, and returns null if that throws. callDelay queues params
 * under an unregistered name, and addFunction replays that queue. The static helpers all go
 * through the lazily created single instance.
 */
package org.milavia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FunctionFactory {

  /**
   * Created on the first getInstance call and reused after that.
   */
  static FunctionFactory instance;
  Map<String,Function> functionMap = new HashMap<>();
  /**
   * Params queued by callDelay for each unregistered name, kept until addFunction registers that
   * name.
   */
  Map<String,List<Object>> delayCall = new HashMap<>();

  public static FunctionFactory getInstance(){
    if(instance == null){
      instance = new FunctionFactory();
    }
    return instance;
  }

  public void addFunction(String name,Function function){
    // A second registration under the same name replaces the first.
    functionMap.put(name,function);
    // The calls queued by callDelay run once each, in order, now that the name has a function.
    // Their return values are dropped and the entry is removed.
    if(delayCall.containsKey(name)){
      for(Object params : delayCall.get(name)){
        function.apply(params);
      }
      delayCall.remove(name);
    }
  }

  public Function getFunction(String name){
    return functionMap.get(name);
  }

  public boolean contains(String name){
    return functionMap.containsKey(name);
  }

  public <P,R> R call(String name,P params){
    System.out.println("Call Function "+name+" "+params);
    Function<P,R> function = functionMap.get(name);
    Object o;
    if(function !=null){
      o = callJava(name, params);
    }else {
      try{
        // String.valueOf turns null params into the text "null".
        o = callNative(name,String.valueOf(params));
      }catch (Throwable e){
        e.printStackTrace();
        o = null;
      }
    }
    // Unchecked cast, so a wrong expected type surfaces as a ClassCastException where the caller
    // uses the result.
    return (R) o;
  }

  public <P,R> R callDelay(String name,P params){
    System.out.println("callDelay Function "+name+" "+params);
    Function<P,R> function = functionMap.get(name);
    Object o;
    if(function !=null){
      o = callJava(name, params);
    }else {
      //dont support native yet
      delayCall.computeIfAbsent(name, key -> new ArrayList<>()).add(params);
      o = null;
    }
    return (R) o;
  }

  public native static String callNative(String name, String params);

  public native static String callDelayNative(String name, String params);


  public <P,R> R callJava(String name,P params){
    System.out.println("callJava Function "+name+" "+params);
    Function<P,R> function = functionMap.get(name);
    Object o;
    if(function != null){
      o = function.apply(params);
    }else {
      System.err.println("Can't find java function "+name);
      o = null;
    }
    return (R) o;
  }


  /**
   * Skips a function already visited under another name, judged by its equals and hashCode; order
   * follows HashMap iteration.
   */
  public static void forEach(FunctionIterator iterator){
    Set<Function> functions = new HashSet<>();
    for(Function fun:getInstance().functionMap.values()){
      if(!functions.contains(fun)){
        iterator.next(fun);
      }
      functions.add(fun);
    }
  }

  public static boolean containsFunction(String name){
    return getInstance().contains(name);
  }

  public static void registerFunction(String name, Function function){
    getInstance().addFunction(name,function);
  }

  public static <P,R> R callFunction(String name,P params){
    return getInstance().call(name,params);
  }

  public static <P,R> R callLocal(String name,P params){
    return getInstance().callJava(name,params);
  }

  public static String callLocalString(String name,String params){
    // The Object cast makes String.valueOf(Object) the chosen overload, so a null result becomes
    // "null".
    return String.valueOf((Object) callLocal(name, params));
  }
}
