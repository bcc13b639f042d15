/*
 * Two outcomes a task can report, OK or HPPT_ERROR.
 */
package com.selranex.task;

public enum TaskResult {
	OK, HPPT_ERROR
}
