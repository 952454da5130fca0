package simon.arpe.viewer.lite;

import java.util.List;

/**
 * Three corners of a face; the statics flatten a list of triangles into the arrays Mesh uploads,
 * three corners per triangle in order.
 */
public class Triangle {

    public Vertex v1, v2, v3;

    public Triangle(Vertex v1, Vertex v2, Vertex v3) {
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
    }

    private Vertex[] corners() {
        return new Vertex[]{v1, v2, v3};
    }

    // x, y, z of each corner
    public static float[] toFloatArray(List<Triangle> tris) {
        float[] floats = new float[tris.size() * 9];
        int j = 0;
        for (Triangle t : tris)
            for (Vertex v : t.corners())
                for (int k = 0; k < 3; k++)
                    floats[j++] = v.vertex[k];
        return floats;
    }

    // each corner gets the unit normal of its face
    public static float[] toNormals(List<Triangle> tris) {
        float[] normals = new float[tris.size() * 9];
        int j = 0;
        for (Triangle t : tris) {
            Vertex n = t.v2.sub(t.v1).cross(t.v3.sub(t.v1));
            float length = n.distance(new Vertex());
            for (int c = 0; c < 3; c++)
                for (int k = 0; k < 3; k++)
                    normals[j++] = length == 0 ? 0 : n.vertex[k] / length;
        }
        return normals;
    }

    // one index per corner, in order
    public static int[] toIndices(List<Triangle> tris) {
        int[] indices = new int[tris.size() * 3];
        for (int i = 0; i < indices.length; i++)
            indices[i] = i;
        return indices;
    }

    // r, g, b, a of each corner's colour
    public static float[] toColors(List<Triangle> tris) {
        float[] colors = new float[tris.size() * 12];
        int j = 0;
        for (Triangle t : tris)
            for (Vertex v : t.corners()) {
                colors[j++] = v.color.r;
                colors[j++] = v.color.g;
                colors[j++] = v.color.b;
                colors[j++] = v.color.a;
            }
        return colors;
    }

    // the largest distance of a corner from the centre
    public static float boundingRadius(List<Triangle> tris, Vertex centre) {
        float radius = 0;
        for (Triangle t : tris)
            for (Vertex v : t.corners())
                radius = Math.max(radius, v.distance(centre));
        return radius;
    }
}
