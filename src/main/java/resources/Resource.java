package resources;

/** A resource handed out by a ResourceSource. */
public class Resource {
}
