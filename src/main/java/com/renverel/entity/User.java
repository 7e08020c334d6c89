/*
 * A simple holder for a user's username, password and display name, with matching getters and
 * setters and no checks.
 */
package com.renverel.entity;

/**
 * 用户
 */
public class User {
	private String username;
	private String password;
	private String name;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
