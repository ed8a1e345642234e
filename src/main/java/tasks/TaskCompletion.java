package tasks;

// Another name for TaskSource.
public class TaskCompletion extends TaskSource {
}
