package vic.jplan.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class holds a method call request (target, method name, arguments)
 * and invokes it by reflection.
 */
public class CallRequest {
	protected Object Target = null;
	protected String MethodName = null;
	protected Object[] Args = null;
	private Method TargetMethod = null;

	/**
	 * CallRequest class is created and the call parameters are set.
	 * The existence of the method is checked here.
	 * @param Target 
	 * @param MethodName 
	 * @param Args 
	 * @throws NoSuchMethodException Is thrown when the necessary method does not exist 
	 */
	public CallRequest(Object Target, String MethodName, Object[] Args) throws NoSuchMethodException {
		this.Target = Target;
		this.MethodName = MethodName;
		// The array is copied, so later changes to the caller's array do not affect the call. A
		// null Args throws NullPointerException.
		this.Args = Args.clone();
		checkTargetMethod();
	}

	/**
	 * @param Target 
	 * @param MethodName 
	 * @throws NoSuchMethodException Is thrown when the necessary method does not exist 
	 */
	public CallRequest(Object Target, String MethodName) throws NoSuchMethodException {
		this.Target = Target;
		this.MethodName = MethodName;
		this.Args = new Object[0]; /* empty argument */
		checkTargetMethod();
	}

	/**
	 * check the object name, method name and contents of arguments 
	 */
	public void checkTargetMethod() throws NoSuchMethodException {
		// Picks the first public method, inherited ones included, whose name and argument count
		// match and whose parameters accept each argument's runtime class. getMethods gives no
		// fixed order, so the choice among overloads that both fit is not fixed.
		Class targetClass = Target.getClass();

		/** get arguments class */
		Class[] argsClass = new Class[Args.length];
		for (int i = 0; i < Args.length; i++) {
			// A null argument throws NullPointerException here. Arguments arrive boxed, so a
			// primitive parameter such as int never matches.
			argsClass[i] = Args[i].getClass();
		}

		Method[] Methods = targetClass.getMethods();

		for (int i = 0; i < Methods.length; i++) {
			/* check name */
			if (Methods[i].getName().equals(MethodName)) {
				/* check arguments length */
				Class[] Args = Methods[i].getParameterTypes();
				if (Args.length == argsClass.length) {
					/* check arguments element class */
					boolean ok = true;
					for (int j = 0; j < Args.length; j++) {
						if (!Args[j].isAssignableFrom(argsClass[j])) {
							ok = false;
							break;
						}
					}
					if (ok) {
						TargetMethod = Methods[i];
						return;
					}
				}
			}
		}
		// e.g. a missing two-argument method run on class Foo gives "Foo.run(2)".
		throw new NoSuchMethodException(targetClass.getName() + "." + MethodName + "(" + Integer.toString(argsClass.length) + ")");
	}
	/**
	 * Call an object Method requested by Target, MethodName, Args.
	 * 
	 * @return object Method call results.
	 * @throws java.lang.reflect.InvocationTargetException The called method threw an exception.
	 * @throws IllegalAccessException The method is not accessible.
	 */
	public Object invoke() throws InvocationTargetException, IllegalAccessException {
		// An exception thrown by the target arrives wrapped in InvocationTargetException.
		return TargetMethod.invoke(Target, Args);
	}

	@Override
	public String toString() {
		String name = Target.getClass().getName();
		return name + "." + MethodName + "(" + Args.length + ")";
	}
}
