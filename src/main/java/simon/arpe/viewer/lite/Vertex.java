/*
 * Holds a point in 3D space as a three-float array indexed by the X, Y and Z constants, plus a
 * color that starts as white. The arithmetic methods never change either operand. Instead they
 * return a new vertex built through the coordinate-only constructor, so each result carries the
 * default white color rather than either input's color.
 */
package simon.arpe.viewer.lite;

import android.util.FloatMath;

public class Vertex {

    public static final int X = 0;
    public static final int Y = 1;
    public static final int Z = 2;
    public float[] vertex = new float[3];

    public Color color = Color.WHITE;

    public Vertex() {
    }

    Vertex(float x, float y, float z) {

        this.vertex[X] = x;
        this.vertex[Y] = y;
        this.vertex[Z] = z;
    }

    public Vertex(Color color, float x, float y, float z) {

        this(x, y, z);

        this.color = color;
    }

    //ritorna il vertice della differenza dei due vertici
    public Vertex sub(Vertex v) {

        return new Vertex(this.vertex[X] - v.vertex[X], this.vertex[Y] - v.vertex[Y], this.vertex[Z] - v.vertex[Z]);
    }

    //Ritorna il prodotto vettore di due vertici
    public Vertex cross(Vertex v) {

        // The middle component is written as a negated difference. For example, (1,0,0) crossed
        // with (0,1,0) traces to (0, -(0-0), 1-0) = (0,0,1).
        return new Vertex((this.vertex[Y] * v.vertex[Z]) - (this.vertex[Z] * v.vertex[Y]), -((this.vertex[X] * v.vertex[Z]) - (this.vertex[Z] * v.vertex[X])),
                (this.vertex[X] * v.vertex[Y]) - (this.vertex[Y] * v.vertex[X]));
    }

    //Ritorna il vertice medio di due vertici
    Vertex middle(Vertex v) {

        Vertex result = new Vertex();

        result.vertex[X] = (this.vertex[X] + v.vertex[X])/2;
        result.vertex[Y] = (this.vertex[Y] + v.vertex[Y])/2;
        result.vertex[Z] = (this.vertex[Z] + v.vertex[Z])/2;

        return result;
    }

    public float distance(Vertex v) {
    	float xd = vertex[X] - v.vertex[X];
    	float yd = vertex[Y] - v.vertex[Y];
    	float zd = vertex[Z] - v.vertex[Z];
    	// Euclidean distance between the two points; from (0,0,0) to (3,4,0) it is sqrt(9+16+0) =
    	// 5.
    	return FloatMath.sqrt((xd * xd) + (yd * yd) + (zd * zd));
	}
}
