package oi0;

// Marker argument that keeps a synthetic constructor apart from the public ones
public final class d_2 {
}
