/*
 * Holds one GlFilter and a fixed set of effect nodes that callers reach through public fields. The
 * constructor builds each LutTable and tags it with ParamEncoder.encodeParam of its own integer.
 * It also creates the ExtraNode, a ScaleNode with 0.0f, a ShaderParams and a StatNode without
 * tags. Nothing here links the nodes to one another; they are only allocated.
 */
package app.render;

import app.async.pool.ParamEncoder;
import gpu.filter.ExtraNode;
import gpu.filter.GlFilter;
import gpu.filter.LutTable;
import gpu.filter.ScaleNode;
import gpu.filter.ShaderParams;
import gpu.filter.StatNode;

public class EffectPipeline {
    public GlFilter params;

    /**
     * The constructor never assigns this, so it stays null until something sets it from outside.
     */
    public LutTable rootNode;
    public LutTable beautyNode;
    public LutTable whitenNode;
    public LutTable filterNode;
    public LutTable stickerNode;
    public LutTable lutNode;
    public LutTable maskNode;
    public LutTable overlayNode;
    public ExtraNode extraNode;
    public LutTable textNode;
    public LutTable watermarkNode;
    public LutTable blurNode;
    public LutTable colorNode;
    public LutTable sharpenNode;
    public LutTable outputNode;
    public ScaleNode scaleNode;
    public ShaderParams auxNode;
    public StatNode statNode;

    /**
     * These four levels are static, so every EffectPipeline instance and any other reader share
     * one copy; each starts at 0.5.
     */
    public static float smoothLevel = 0.5f;
    public static float whitenLevel = 0.5f;
    public static float ruddyLevel = 0.5f;
    public static float sharpLevel = 0.5f;

    public EffectPipeline() {
        params = new GlFilter();

        // The tags are distinct integers from 2 to 18; 5, 9, 11 and 17 are not used in this
        // constructor.
        beautyNode = new LutTable();
        beautyNode.setParam(ParamEncoder.encodeParam(2));
        whitenNode = new LutTable();
        whitenNode.setParam(ParamEncoder.encodeParam(3));
        filterNode = new LutTable();
        filterNode.setParam(ParamEncoder.encodeParam(4));
        stickerNode = new LutTable();
        stickerNode.setParam(ParamEncoder.encodeParam(6));
        lutNode = new LutTable();
        lutNode.setParam(ParamEncoder.encodeParam(7));
        maskNode = new LutTable();
        maskNode.setParam(ParamEncoder.encodeParam(8));
        overlayNode = new LutTable();
        overlayNode.setParam(ParamEncoder.encodeParam(10));
        extraNode = new ExtraNode();
        textNode = new LutTable();
        textNode.setParam(ParamEncoder.encodeParam(12));
        watermarkNode = new LutTable();
        watermarkNode.setParam(ParamEncoder.encodeParam(13));
        blurNode = new LutTable();
        blurNode.setParam(ParamEncoder.encodeParam(14));
        colorNode = new LutTable();
        colorNode.setParam(ParamEncoder.encodeParam(15));
        sharpenNode = new LutTable();
        sharpenNode.setParam(ParamEncoder.encodeParam(16));
        outputNode = new LutTable();
        outputNode.setParam(ParamEncoder.encodeParam(18));
        scaleNode = new ScaleNode(0.0f);
        auxNode = new ShaderParams();
        statNode = new StatNode();
    }
}
