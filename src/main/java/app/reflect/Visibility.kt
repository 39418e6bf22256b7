/*
 * Lists the four visibility levels that Callable.getVisibility can report.
 */
package app.reflect

enum class Visibility {
	PUBLIC, PROTECTED, INTERNAL, PRIVATE;
}
