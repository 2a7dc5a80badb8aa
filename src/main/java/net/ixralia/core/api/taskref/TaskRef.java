/*
 * Serializable handle naming a server task by a long ref, plus the last status value recorded for
 * it.
 */
package net.ixralia.core.api.taskref;

import java.io.Serializable;

public class TaskRef implements Serializable {			
	 private static final long serialVersionUID = -8067337177636856052L;

	 private long ref;
	 private long lastStatus;
				 				 	 	 
	  /**
	   * Defaults ref to 0.
	   */
	  public TaskRef() {
		  this(0);		 
	  }
	 
	  public TaskRef(long ref) {
	  this.ref = ref;
	  }
	 
	  public long getRef() {
	  return ref;
	  }

	  /**
	   * Hashes only ref, matching equals, so two refs with different lastStatus values are equal
	   * and share a hash bucket.
	   */
	  public int hashCode() {
		  return new Long(ref).hashCode();
	  }
		
	  public boolean equals(Object obj) {
		  if (!(obj instanceof TaskRef)) {
			  return false;
		  }
		  if (ref == ((TaskRef)obj).getRef()) {
			  return true;
		  }
		  return false;
	  }
	  
	  public void setLastStatus(long lastStatus) {
	  this.lastStatus = lastStatus;
	  }
	  
	  public long getLastStatus() {
	  return lastStatus;
	  }
}
