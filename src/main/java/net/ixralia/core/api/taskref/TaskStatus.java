/*
 * Mutable progress record for a task: completion and success flags plus accumulated output lines.
 */
package net.ixralia.core.api.taskref;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public  class TaskStatus implements Serializable{

	private static final long serialVersionUID = 4856092018666053857L;
	private boolean complete;
    private List<String> output = new LinkedList<String>();
    private boolean successfull;

    public boolean isComplete() {
	return complete;
    }

    public void setComplete(boolean complete) {
	this.complete = complete;
    }

    public boolean isSuccessfull() {
	return successfull;
    }

    public void setSuccessfull(boolean successfull) {
	this.successfull = successfull;
    }

    public List<String> getOutput() {
	return output;
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate lines; a null list makes addAll
     * throw NullPointerException.
     */
    public void addOutput(List<String> output) {
	this.output.addAll(output);
    }

    /**
     * Builds a fresh list holding the same strings, so clearOutput on the copy leaves this
     * instance's output untouched.
     */
    public TaskStatus copy() {
	TaskStatus ret = new TaskStatus();
	ret.addOutput(output);
	ret.setComplete(complete);
	ret.setSuccessfull(successfull);
	return ret;
    }

    public void clearOutput() {
	this.output.clear();
    }

}
