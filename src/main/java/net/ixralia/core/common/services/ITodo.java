/*
 * Declares the to-do operations; each takes the caller's AccessToken first and declares both
 * AuthFault and ServerFault, so implementations report failures only through those two types.
 */
package net.ixralia.core.common.services;

import java.util.List;

import net.ixralia.core.api.AccessToken;
import net.ixralia.core.api.fault.AuthFault;
import net.ixralia.core.api.fault.ServerFault;
import net.ixralia.core.common.todo.Todo;
import net.ixralia.core.common.todo.TodoQuery;

/**
 * To-do service: find, create, update and delete to-dos.
 */
public interface ITodo {

	public List<Todo> find(AccessToken token, TodoQuery query) throws AuthFault, ServerFault;

	public Todo create(AccessToken token, Todo todo) throws AuthFault, ServerFault;

	public Todo update(AccessToken token, Todo todo) throws AuthFault, ServerFault;

	public Todo deleteTodo(AccessToken token, int id) throws AuthFault, ServerFault;

}
