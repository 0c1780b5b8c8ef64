/*
 * Runs registered method calls one at a time, in priority order, on a worker thread that the
 * constructor starts. regist finds the method by reflection from the target's class and the
 * runtime types of the arguments. It then files the method, target and arguments under their
 * priority in list and wakes the worker. run drains list through callMethod, which takes the head
 * entry and invokes it, logging failures instead of passing them to the caller of regist. list is
 * shared by both threads and is changed only inside methods synchronized on this queue.
 */
package vic.jplan.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class InnerQueue implements Runnable
{
  J2Thread thread;
  /**
   * Each entry is a Vector of [Integer priority, Vector of method, target and arguments], with the
   * highest priority first.
   */
  private Vector list = new Vector();

  public InnerQueue()
  {
    thread = new J2Thread(this);
    thread.start();
  }

  public void run()
  {
    while(true)
    {
      // When the queue is empty, the worker suspends its thread and waits. regist resumes it after
      // adding an entry; the suspend is asked under the queue's monitor, so no entry comes between.
      if(list.size()==0)
      {
        synchronized(this){ if(list.size()==0) thread.suspendOrderly(); }
        if(thread.isSuspended())
        {
          try{thread.waitOrderly();}
          catch(java.lang.InterruptedException ex){ex.printStackTrace(); }
        }
      }
      else
      {
        callMethod();
      }
    }
  }

  public synchronized void regist(Object target, String methodName,
         Object[] arglist, int priority) throws NoSuchMethodException,Exception
  {
    try
    {
      Method m = searchMethod(target,methodName,arglist);
      if( m == null )
        throw new NoSuchMethodException("Method Not Found:"+methodName);
      // A method found among the declared ones may be of any access, so callMethod may invoke it.
      m.setAccessible(true);
      Integer p_priority = Integer.valueOf(priority);
      Vector reg = new Vector();
      Vector v = new Vector();
      reg.addElement(m);
      reg.addElement(target);
      reg.addElement(arglist);
      v.addElement(p_priority);
      v.addElement(reg);
      int j=0;
      int count = list.size();
      // A new entry goes before the first one with a strictly lower priority, so equal priorities
      // keep arrival order: with priorities 5,3,3 a new 3 is appended and a new 4 lands at index
      // 1.
      for(;j<count;j++)
      {
        Vector vector = (Vector)list.elementAt(j);
        if(priority>((Integer)vector.firstElement()).intValue())
        {
          list.insertElementAt(v,j);
          break;
        }
      }
      if(j==count)list.addElement(v);
      thread.resumeOrderly();
    } catch(Exception e){ throw e; }
  }

  private Method searchMethod(Object target,String method, Object[] arg)
                                    throws NullPointerException,Exception
  {
    Vector v = new Vector();
    Method[] list = null;
    Method m = null;
    Vector vec = null;
    Class cls = null;
    int i = 0;
    int j = 0;
    int mismatch = 0;
    int paraCounts = arg.length;
    int[] assignable = null;
    int[] tar = null;
    int candidate = Integer.MAX_VALUE;
    Class[] para = null;
    Vector meth = null;
    Vector next = null;
    Class[] type1 = null;
    Class[] type2 = null;
    Method targetMethod = null;
    try
    {
      if(target == null)throw new NullPointerException("Target object is null!");
      cls = target.getClass();
      para = new Class[paraCounts];
      for(i=0;i<paraCounts;i++)
      {
        // A null argument has no class and ends the search with a NullPointerException; wrapper
        // classes are then mapped to primitive types, so they match primitive parameters exactly.
        para[i] = arg[i].getClass();
        if(para[i]==java.lang.Boolean.class)
          para[i]=Boolean.TYPE;
        else if(para[i]==java.lang.Byte.class)
          para[i]=Byte.TYPE;
        else if(para[i]==java.lang.Short.class)
          para[i]=Short.TYPE;
        else if(para[i]==java.lang.Integer.class)
          para[i]=Integer.TYPE;
        else if(para[i]==java.lang.Long.class)
          para[i]=Long.TYPE;
        else if(para[i]==java.lang.Character.class)
          para[i]=Character.TYPE;
        else if(para[i]==java.lang.Float.class)
          para[i]=Float.TYPE;
        else if(para[i]==java.lang.Double.class)
          para[i]=Double.TYPE;
      }
      if(paraCounts==0)
      {
        // With no arguments only public methods, including inherited ones, are searched, and
        // getMethod throws NoSuchMethodException when none fits.
        return cls.getMethod(method,para);
      }
      // With arguments, only methods declared by the target's own class are considered.
      list = cls.getDeclaredMethods();
      for(i=0;i<list.length;i++)
      {
        m = list[i];
        if(m.getName().compareTo(method)!=0)continue;
        Class[] paralist = m.getParameterTypes();
        if(paralist.length != paraCounts)continue;
        assignable = new int[paraCounts];
        // Each parameter scores 0 for an exact type and 1 when it only accepts the argument by
        // widening; any other parameter rejects the method, and mismatch sums the scores.
        for(mismatch=0,j=0;j<paraCounts;j++)
        {
          if(paralist[j].toString().compareTo(para[j].toString())==0)
          {
            assignable[j] = 0;
            continue;
          }
          if(paralist[j].isAssignableFrom(para[j]))
          {
            mismatch++;
            assignable[j] = 1;
            continue;
          }
          break;
        }
        if(j!=paraCounts)continue;
        if(mismatch==0)return m;
        // v keeps only the candidates with the lowest score seen so far.
        if(mismatch>candidate)continue;
        vec = new Vector();
        vec.addElement(assignable);
        vec.addElement(paralist);
        vec.addElement(m);
        if(mismatch<candidate)
        {
          v.removeAllElements();
          v.addElement(vec);
          candidate = mismatch;
          continue;
        }
        if(mismatch==candidate)v.addElement(vec);
      }
      // First tie-break: at the first position where two candidates' scores differ, the one with
      // the exact type there wins.
      if(v.size() != 0)
      {
        meth = (Vector)v.firstElement();
        for(i=1;i<v.size();i++)
        {
          next = (Vector)v.elementAt(i);
          assignable = (int[])meth.firstElement();
          tar = (int[])next.firstElement();
          for(j=0;j<paraCounts;j++)
          {
            if(assignable[j]!=tar[j])
            {
              if(assignable[j]==1)
              {
                v.removeElement(meth);
                i--;
                meth = next;
              }
              else
              {
                v.removeElement(next);
                i--;
              }
              break;
            }
          }
        }
        if(v.size() != 0 )
        {
          meth = (Vector)v.firstElement();
          assignable = (int[])meth.firstElement();
          // Second tie-break: where the kept candidate widens, a candidate with a narrower
          // parameter type replaces it, e.g. for a String argument f(CharSequence) beats
          // f(Object).
          for(i=1;i<v.size();i++)
          {
            next = (Vector)v.elementAt(i);
            type1 = (Class[])meth.elementAt(1);
            type2 = (Class[])next.elementAt(1);
            for(j=0;j<paraCounts;j++)
            {
              if(assignable[j]!=1)continue;
              if(type1[j].toString().compareTo(type2[j].toString())==0)
                continue;
              if(type1[j].isAssignableFrom(type2[j]))
              {
                v.removeElement(meth);
                i--;
                meth = next;
              }
              else
              {
                v.removeElement(next);
                i--;
              }
            }
          }
          targetMethod = (Method)meth.elementAt(2);
        }
      }
    } catch(Exception e){ throw e; }
    return targetMethod;
  }

  private synchronized void callMethod()
  {
    Vector v = (Vector)list.firstElement();
    Method m = null;
    Vector reg = (Vector)v.elementAt(1);
    // The entry is dropped before the call, so a failing call is not repeated. Because this method
    // holds the queue's monitor, regist from other threads waits until the call returns.
    list.removeElementAt(0);
    try
    {
      m = (Method)reg.firstElement();
      m.invoke(reg.elementAt(1),(Object[])reg.elementAt(2));
    }
    catch(InvocationTargetException e)
    {
      final Throwable t = e.getTargetException();
      // An Error from the invoked method is rethrown out of run and ends the worker loop; other
      // exceptions are logged as warnings.
      if(t instanceof Error)throw (Error)t;
      TraceLog.println(TraceLog.WARNER,"callMethod",this, (Exception)t);
    }
    catch(Exception e)
    {
      // Failures of the reflective call itself, such as wrong arguments or access, are logged as
      // fatal.
      TraceLog.println(TraceLog.FATAL,"callMethod",this, e);
    }
  }
}
