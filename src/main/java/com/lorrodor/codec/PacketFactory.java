/*
 * Hands out Packets numbered from a counter. get returns one shared factory, while newInstance
 * returns a factory with its own counter.
 */
package com.lorrodor.codec;

public class PacketFactory{
	
	private int seq = 0;
	
	private static PacketFactory instance;
	
	public static PacketFactory get() {
		if (instance == null) {
			instance = new PacketFactory();
		}
		return instance;
	}
	
	public static PacketFactory newInstance() {
		return new PacketFactory();
	}
	
	private PacketFactory() {
		
	}
	
	public Packet create(int op) {
		Packet p = new Packet(op);
		// Numbers run from 0 to Integer.MAX_VALUE minus one, then restart at 0.
		if (seq == Integer.MAX_VALUE) {
			seq = 0;
		}
		p.setSeq(seq);
		seq++;
		return p;
	}
	
	/**
	 * Uses the given number and leaves the counter untouched.
	 */
	public Packet create(int op, int seq) {
		Packet p = new Packet(op);
		p.setSeq(seq);
		return p;
	}
	
}
